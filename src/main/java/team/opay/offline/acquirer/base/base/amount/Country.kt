/*
 * Maps a fixed set of countries to phone prefix, country code, currency code and display symbol,
 * with lookups by country code or by currency that fall back to OTHER.
 */
package team.opay.offline.acquirer.base.base.amount

/**
 * 国家
 */
enum class Country(val phoneCode: String, val countryCode: String, val currency: String, val symbol: String) {
    KENYA("+254", "KE", "KES", "KSh"),
    GHANA("+233", "GH", "GHS", "₵"),
    NIGERIA("+234", "NG", "NGN", "₦"),
    EGYPT("+20", "EGY", "EGP", "EGP"),
    PAKISTAN("+92", "PK", "PKR", "PK"),
    OTHER("", "", "", "");

    companion object {
        /**
         * Only KE, GH and NG are matched, so EGYPT and PAKISTAN are never returned, and null or
         * unknown codes give OTHER.
         */
        fun fromCountryCode(code: String?): Country {
            return when (code) {
                "KE" -> KENYA
                "GH" -> GHANA
                "NG" -> NIGERIA
                else -> OTHER
            }
        }

        /**
         * As with country codes, EGP, PKR and null map to OTHER, whose symbol is empty.
         */
        fun fromCurrency(currency: String?): Country {
            return when (currency) {
                "KES" -> KENYA
                "GHS" -> GHANA
                "NGN" -> NIGERIA
                else -> OTHER
            }
        }
    }
}
