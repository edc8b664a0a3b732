/*
 * Adapts CallModuleController to CallStatusCheck: isEnabled returns true exactly when the
 * controller's isNotCallThread returns true.
 */
package com.valvirex.sdk.module;

import vulture.module.call.CallStatusCheck;

final class ThreadCheckWrapper implements CallStatusCheck {

    private final CallModuleController owner;

    private ThreadCheckWrapper(CallModuleController owner) {
        this.owner = owner;
    }

    public static CallStatusCheck create(CallModuleController owner) {
        return new ThreadCheckWrapper( owner );
    }

    @Override
    public boolean isEnabled() {
        return this.owner.isNotCallThread();
    }
}
