/*
 * On injection, copies the "type" int extra from the launching intent into AgreementActivity.type,
 * after fetching the serialization service.
 */
package com.selrono.wx100_112.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
open class `AgreementActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an AgreementActivity, or this cast throws ClassCastException.
        val substitute = target as AgreementActivity
        // The field's current value is the default, so a missing extra leaves type at 0.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
