package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * Answer to registering; the app reads nothing from it.
 */
public class UserBean implements Serializable {
}
