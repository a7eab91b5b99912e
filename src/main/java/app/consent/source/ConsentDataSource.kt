package app.consent.source

/**
 * Specifies the methods which are used for gathering the data needed for the consent.
 */
internal interface ConsentDataSource {

    /**
     * Returns an age of the user.
     * @return Age [Int].
     */
    fun getAge(): Int?

    /**
     * Returns a gender of the user.
     * @return Gender [String].
     */
    fun getGender(): String?
}
