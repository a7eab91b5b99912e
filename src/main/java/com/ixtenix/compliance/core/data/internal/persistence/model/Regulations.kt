package com.ixtenix.compliance.core.data.internal.persistence.model

import androidx.annotation.Keep

@Keep
enum class Regulations {
    /**
     * Personal Information Protection Law of the People's Republic of China
     */
    PIPL,

    /**
     * The General Data Protection Regulation
     */
    GDPR,

    /**
     * Lei Geral de Proteção de Dados Pessoais
     */
    LGPD,

    /**
     * The Children's Online Privacy Protection Act
     */
    COPPA,

    /**
     * The California Consumer Privacy Act
     */
    CCPA,

    /**
     * Rest of the world
     */
    ROTW,

    DEFAULT,

    /**
     * The checker types ComplianceCheckerFactory builds besides the regulations above
     */
    IAB_EU,
    FALLBACK,
    OPT_OUT,
    RATE_APP,
    ANDROID_CONTEXT
}
