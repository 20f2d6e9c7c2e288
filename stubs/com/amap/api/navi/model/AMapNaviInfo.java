package com.amap.api.navi.model;

/**
 * Stand-in for the navigation SDK's AMapNaviInfo. It only names a type in AMapNaviListener's callbacks;
 * the navigation stand-in never reports it, so it has no members.
 */
public class AMapNaviInfo {
}
