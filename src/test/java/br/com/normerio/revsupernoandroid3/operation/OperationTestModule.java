package br.com.normerio.revsupernoandroid3.operation;

import dagger.Module;

/**
 * Registers the test's operations for a graph built from it and ApplicationModule, as every
 * operation injects itself and a graph injects only registered classes.
 */
@Module(injects = { OperationTest.StepOperation.class, OperationTest.StepList.class }, library = true, complete = false)
public class OperationTestModule {
}
