/*
 * A stateless factory whose get builds a new UserSupportMigration on each call; InstanceHolder
 * keeps one shared factory.
 */
package app.usersupport.data;

public final class UserSupportStoreFactory implements dagger.internal.Factory {
  @Override
  public Object get() {
    return new UserSupportMigration();
  }

  public static final class InstanceHolder {
    public static final UserSupportStoreFactory INSTANCE = new UserSupportStoreFactory();
  }
}
