package backend;

/** The AePS library (ICICI AePS) operations. */
final class AepsOps {
    private final Backend b;

    AepsOps(Backend b) {
        this.b = b;
    }
}
