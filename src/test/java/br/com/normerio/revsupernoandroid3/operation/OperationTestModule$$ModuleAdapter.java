package br.com.normerio.revsupernoandroid3.operation;

import dagger.internal.ModuleAdapter;

/**
 * Written by hand in the form Dagger 1's code generator gives, since the build runs no annotation
 * processor: the injected keys of OperationTestModule and no bindings of its own.
 */
public final class OperationTestModule$$ModuleAdapter extends ModuleAdapter<OperationTestModule> {

    private static final String[] INJECTS = {
        "members/br.com.normerio.revsupernoandroid3.operation.OperationTest$StepOperation",
        "members/br.com.normerio.revsupernoandroid3.operation.OperationTest$StepList",
    };

    public OperationTestModule$$ModuleAdapter() {
        super(OperationTestModule.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
    }

    @Override
    public OperationTestModule newModule() {
        return new OperationTestModule();
    }
}
