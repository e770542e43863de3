package app.models

/**
 * One payment gateway of the user's domain, as listed by DomainEpgMerchantList.
 */
class PaymentGateway(
    val description: String,
    val merchantKey: String,
    val providerName: String,
    val domNo: Int,
    val gwId: String,
    val id: Int,
    val ledgerAccountId: Int,
    val merchantId: Int
)
