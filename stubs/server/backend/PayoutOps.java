package backend;

/** UPI payout (Razorpayx). */
final class PayoutOps {
    private final Backend b;

    PayoutOps(Backend b) {
        this.b = b;
    }
}
