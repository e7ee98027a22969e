package backend;

/** Fino AePS and Fino mATM operations. */
final class FinoOps {
    private final Backend b;

    FinoOps(Backend b) {
        this.b = b;
    }
}
