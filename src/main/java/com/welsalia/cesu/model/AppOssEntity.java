/*
 * Server reply whose data field Gson fills as an AppOss.
 */
package com.welsalia.cesu.model;

import com.welsalia.common.net.BaseEntity;

public class AppOssEntity extends BaseEntity<AppOss> {
}
