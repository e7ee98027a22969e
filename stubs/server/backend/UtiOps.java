package backend;

/** UTI PAN coupons, PSA registration and mATM device booking. */
final class UtiOps {
    private final Backend b;

    UtiOps(Backend b) {
        this.b = b;
    }
}
