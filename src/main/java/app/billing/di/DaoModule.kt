/*
 * Empty marker interface with a companion object that declares no members.
 */
package app.billing.di

interface DaoModule {

    companion object
}
