package br.com.normerio.revsupernoandroid3.model.enums;

/**
 * Who may open a content element: anyone (FREE), anyone until the meter runs out (METERED), or
 * only an entitled reader (PROTECTED).
 */
public enum AccessState {
	FREE,
	METERED,
	PROTECTED;

	/**
	 * Reads the delivery service's spelling ("free", "metered", "protected"). A missing or unknown
	 * value counts as FREE.
	 */
	public static AccessState parse(String value) {
		if (value != null) {
			for (AccessState state : values()) {
				if (state.name().equalsIgnoreCase(value)) {
					return state;
				}
			}
		}
		return FREE;
	}
}
