package com.autonavi.tbt;

/**
 * Stand-in for the navigation SDK's TrafficFacilityInfo. It only names a type in
 * AMapNaviListener's callbacks; the navigation stand-in never reports it, so it has no members.
 */
public class TrafficFacilityInfo {
}
