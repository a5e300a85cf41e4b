package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import javax.inject.Inject;

/**
 * The grid a layout places its cards on. It is listed for static injection, which gives it the
 * signal factory its change signals are made with.
 */
public class CardMatrix {

	@Inject
	static SignalFactory _signalFactory;
}
