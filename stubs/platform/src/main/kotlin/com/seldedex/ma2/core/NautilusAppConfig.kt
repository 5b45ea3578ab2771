// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

/** The settings [NautilusApp.initialize] starts with. */
class NautilusAppConfig private constructor(val environment: DevelopmentEnvironment) {
    class Builder {
        private var environment = DevelopmentEnvironment.PUBLIC_PRODUCTION

        fun setEnvironment(environment: DevelopmentEnvironment): Builder {
            this.environment = environment
            return this
        }

        fun build(): NautilusAppConfig = NautilusAppConfig(environment)
    }
}
