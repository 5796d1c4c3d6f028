/*
 * Carries no data; posting an instance is itself the whole signal.
 */
package com.zallalix.xyk.entity;

public class ChangeMainFragmentEvent {
}
