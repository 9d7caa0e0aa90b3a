package com.welsalia.cesu.model;

import com.welsalia.common.net.BaseEntity;

/**
 * A reply that carries only its code and message.
 */
public class PublicData extends BaseEntity<Object> {
}
