package backend;

/** Transaction histories (servicetxn) and their receipts. */
final class HistoryOps {
    private final Backend b;

    HistoryOps(Backend b) {
        this.b = b;
    }
}
