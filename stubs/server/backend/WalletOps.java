package backend;

/** Wallet: fund requests and wallet-to-mobile transfers. */
final class WalletOps {
    private final Backend b;

    WalletOps(Backend b) {
        this.b = b;
    }
}
