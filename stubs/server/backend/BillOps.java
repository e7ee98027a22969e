package backend;

/** Recharges and bill payments (BBPS). */
final class BillOps {
    private final Backend b;

    BillOps(Backend b) {
        this.b = b;
    }
}
