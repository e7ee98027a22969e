package backend;

/** The agent's eKYC. */
final class EkycOps {
    private final Backend b;

    EkycOps(Backend b) {
        this.b = b;
    }
}
