package backend;

/** Money transfer: DMT, express transfer, move to bank. */
final class TransferOps {
    private final Backend b;

    TransferOps(Backend b) {
        this.b = b;
    }
}
