package app.consent.di

interface ProviderHolder {

    /**
     * Nullable and mutable, so readers must handle it being unset or replaced at any time.
     */
    companion object Holder {
        // Globally accessible instance, set from outside
        var overrideInstance: ProviderHolder? = null
    }
}
