package com.dralero.him.bean;

/**
 * Empty response type for gold recharge; it declares no fields.
 */
public class GoldRechargeResponse {
}
