/*
 * Callback that receives a UserDataDriver through which to write user data.
 */
package jp.lorvizo.moogle.migrations;

public interface UserDataMigrator {
    void migrate(UserDataDriver driver);
}
