package com.dalvebex.rider.bean;

/**
 * A new rider signed in by registration; the server answers the same token and profile as login.
 */
public class RegisterBean extends LoginBean {
}
