package backend;

/** Member registration, IRCTC onboarding, bank account opening. */
final class RegistrationOps {
    private final Backend b;

    RegistrationOps(Backend b) {
        this.b = b;
    }
}
