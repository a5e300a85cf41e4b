/*
 * Holds a fixed maximum and a changing current value for pinning progress; the current value is
 * volatile, so readers on other threads see updates.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

public class PinOperationProgress implements OperationProgress
{
	private final long _maxProgress;
	private volatile long _currentProgress;

	public PinOperationProgress(long maxProgress)
	{
		_maxProgress = maxProgress;
	}

	@Override
	public long getMaxProgress()
	{
		return _maxProgress;
	}

	@Override
	public long getCurrentProgress()
	{
		return _currentProgress;
	}

	@Override
	public double getProgressPercent()
	{
		// Returns a fraction, not a percent: 25 of 100 gives 0.25. A maximum of 0 gives NaN or
		// Infinity rather than an exception.
		return (double) _currentProgress / _maxProgress;
	}

	public void setCurrentProgress(long currentProgress)
	{
		_currentProgress = currentProgress;
	}
}
