/*
 * Drops the CompanyNotification and DeliveredCompanyNotification classes together with all their
 * stored rows.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep18 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        schema.remove("CompanyNotification")
        schema.remove("DeliveredCompanyNotification")
    }
}
