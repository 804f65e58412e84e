package com.selrono.wx100_112.http.entity

/**
 * One user of getUserList. sex is 1 for male and 2 for female.
 */
class UserResultEntity(var userId:Long, var face:String, var sign:String, var nick:String, var sex:Int
,var age:Int, var constellation:String)
