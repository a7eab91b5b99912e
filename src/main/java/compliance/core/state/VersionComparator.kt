/*
 * Orders dotted version strings by their first two parts as numbers. Identical strings return 0 at
 * once; otherwise major, then minor, decides the sign.
 */
package compliance.core.state

internal class VersionComparator : Comparator<String> {
    override fun compare(
        firstVersion: String,
        secondVersion: String,
    ): Int {
        if (firstVersion == secondVersion) {
            return VersionResult.EQUAL.value
        }
        val firstParts = firstVersion.split(".")
        val secondParts = secondVersion.split(".")

        // Major is settled before minor is read, so "2.0" against "1.9" gives 1 even though 0 < 9.
        val majorResult = comparePart(VersionPart.MAJOR, firstParts, secondParts)
        if (majorResult != VersionResult.EQUAL) {
            return majorResult.value
        }

        val minorResult = comparePart(VersionPart.MINOR, firstParts, secondParts)
        if (minorResult != VersionResult.EQUAL) {
            return minorResult.value
        }

        // Parts after the minor one are never read, so "1.2.3" and "1.2.9" compare as 0.
        return VersionResult.EQUAL.value
    }

    internal enum class VersionPart(
        val index: Int,
    ) {
        MAJOR(0),
        MINOR(1),
        PATCH(2),
        NONE(-1),
    }

    internal fun comparePart(
        part: VersionPart,
        firstVersionParts: List<String>,
        secondVersionParts: List<String>,
    ): VersionResult {
        // Both lists need an entry at part.index that parses as an Int, or this throws. Comparing
        // numbers makes "1.10" higher than "1.9".
        val firstPartVersion = firstVersionParts[part.index].toInt()
        val secondPartVersion = secondVersionParts[part.index].toInt()
        if (firstPartVersion == secondPartVersion) {
            return VersionResult.EQUAL
        }
        if (firstPartVersion < secondPartVersion) {
            return VersionResult.LOWER
        }
        return VersionResult.HIGHER
    }

    enum class VersionResult(
        val value: Int,
    ) {
        LOWER(-1),
        EQUAL(0),
        HIGHER(1),
    }
}
