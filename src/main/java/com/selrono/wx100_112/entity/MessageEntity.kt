/*
 * Mutable row for one conversation, holding its last content and time.
 */
package com.selrono.wx100_112.entity

class MessageEntity(var id:Long,var userId:Long,var name:String,var userFace:String,var content:String
                    ,var time:Long,var age:Int,var constellation:String
) {
}
