/*
 * A conversation entry holding only its content text.
 */
package com.selrono.wx100_112.entity

class ConversationEntity(var content:String)
