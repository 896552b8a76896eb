/*
 * Lists every request type the SDK can send. BaseRequest sends the constant's name() as the
 * header's tradeCode, so renaming a constant changes what the server receives.
 */
package com.galsara.sdk.excute;

/**
 * The SDK's requests; the name is sent as the request's trade code.
 */
public enum TAG {
    /**
     * The spelling of each name, including CollectMoneyQueryeQr, is the value sent on the wire.
     */
    AppAuth, UserQuery, UserSave, RealAuth, AuthQuery, OCR, OCRAuth, Face, FaceAuth, HeightAuth,
    CardBind, CardUnBind, CardQuery, QueryBank, QueryBranch, CreditCardCertification,
    CreditCardCertificationQuery, CreditCardCertificationDelete, QueryUnionPayBindBankCard,
    UnionPayBindBankCard, Pay, DeviceActive, DeviceMoney, GetPasm, DiscountQuery,
    CollectMoneyCreateQr, CollectMoneyQueryeQr
}
