/*
 * Declares a post-construct check and step, and persist throwing SQLException.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import java.sql.SQLException;

public interface Persistent {

	boolean shouldPostConstruct();

	void postConstruct();

	void persist() throws SQLException;

}
