package com.selrono.wx100_112.activity

import com.alibaba.android.arouter.facade.template.ISyringe
import com.selrono.wx100_112.entity.MeetListEntity

// ARouter locates this injector by its class name
open class `ConversationActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        // A missing extra keeps the field's current value.
        val substitute = target as ConversationActivity
        substitute.messageListId = substitute.intent.getLongExtra("id", substitute.messageListId)
        substitute.entity = substitute.intent.getSerializableExtra("entity") as MeetListEntity? ?: substitute.entity
    }
}
