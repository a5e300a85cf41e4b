/*
 * Describes a dynamic banner, adding no fields beyond those of DynamicContentDescriptor.
 */
package br.com.normerio.revsupernoandroid3.model.vo;

public class DynamicBannerDescriptor extends DynamicContentDescriptor {
}
