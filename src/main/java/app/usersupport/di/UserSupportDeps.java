/*
 * An empty type with no members, taken by the user-support dialog module's constructor.
 */
package app.usersupport.di;

public class UserSupportDeps {
}
