/*
 * Registers the activity destinations of the "app" route group in a path-keyed map that the router
 * passes in. Each entry pairs a path string with a RouteMeta that records the activity class, the
 * group name, optional parameter codes, a priority and an extra value. loadInto only fills the
 * given map, so a second call overwrites each path with an equal entry instead of adding
 * duplicates.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selrono.wx100_112.activity.AgreementActivity;
import com.selrono.wx100_112.activity.Consummate2Activity;
import com.selrono.wx100_112.activity.ConsummateActivity;
import com.selrono.wx100_112.activity.ConversationActivity;
import com.selrono.wx100_112.activity.FeedbackActivity;
import com.selrono.wx100_112.activity.HomeActivity;
import com.selrono.wx100_112.activity.KnockBrickActivity;
import com.selrono.wx100_112.activity.OnekeyActivity;
import com.selrono.wx100_112.activity.PublishKnockActivity;
import com.selrono.wx100_112.activity.PublishWorldActivity;
import com.selrono.wx100_112.activity.SettingActivity;
import com.selrono.wx100_112.activity.WorldActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; the router calls loadInto with its shared atlas.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap subclass fills itself in an instance initializer; each key is a
    // parameter name and each value is its integer code, here one parameter named type.
    atlas.put("/app/agreement", RouteMeta.build(RouteType.ACTIVITY, AgreementActivity.class, "/app/agreement", "app", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    // A null parameter map means the route declares no parameters; -1 and Integer.MIN_VALUE fill
    // the priority and extra arguments of RouteMeta.build.
    atlas.put("/app/consummate", RouteMeta.build(RouteType.ACTIVITY, ConsummateActivity.class, "/app/consummate", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/consummatee", RouteMeta.build(RouteType.ACTIVITY, Consummate2Activity.class, "/app/consummatee", "app", null, -1, Integer.MIN_VALUE));
    // This route declares two parameters, so its map holds two entries, one for each name.
    atlas.put("/app/conversation", RouteMeta.build(RouteType.ACTIVITY, ConversationActivity.class, "/app/conversation", "app", new HashMap<String, Integer>() {{put("id", 4); put("entity", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedback", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/home", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/knock", RouteMeta.build(RouteType.ACTIVITY, KnockBrickActivity.class, "/app/knock", "app", new HashMap<String, Integer>() {{put("entity", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/onekey", RouteMeta.build(RouteType.ACTIVITY, OnekeyActivity.class, "/app/onekey", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/publishknock", RouteMeta.build(RouteType.ACTIVITY, PublishKnockActivity.class, "/app/publishknock", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/publishworld", RouteMeta.build(RouteType.ACTIVITY, PublishWorldActivity.class, "/app/publishworld", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/setting", "app", null, -1, Integer.MIN_VALUE));
    // Paths must stay unique because Map.put keeps only the last value, so a repeated path would
    // replace the earlier route.
    atlas.put("/app/world", RouteMeta.build(RouteType.ACTIVITY, WorldActivity.class, "/app/world", "app", new HashMap<String, Integer>() {{put("entity", 9); }}, -1, Integer.MIN_VALUE));
  }
}
