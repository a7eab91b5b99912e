/*
 * Marker interface with only an empty companion object named Default.
 */
package app.consent.di

interface ConstantsHolder {

    companion object Default
}
