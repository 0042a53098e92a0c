package purchase

/** A notification channel id ([value]) for channel slot 1 or 2. */
class PurchaseInfo(val channel: Int, val value: String)
