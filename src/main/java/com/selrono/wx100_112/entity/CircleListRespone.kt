package com.selrono.wx100_112.entity

/**
 * One post of getCircleList: its author, the post itself and its pictures.
 */
class CircleListRespone(var userVo:UserVo, var circleVo:CircleVo, var circleResourceVos:List<CircleResourceVo>) {
    class UserVo(var userId:Long, var face:String, var nick:String)
    class CircleVo(var id:Long, var content:String, var likes:Long)
    class CircleResourceVo(var url:String)
}
