package org.quarinex;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.quarinex.gndi.context.GxContext;

/** Opens the directory store of the shipped gxos.conf on a fresh temporary folder. */
public abstract class StoreTestBase {
    protected File store;

    @Before
    public void makeStore() throws Exception {
        store = Files.createTempDirectory("gxstore").toFile();
        ContextManager.setContext(null);
    }

    @After
    public void closeStore() throws Exception {
        ContextManager.setContext(null);
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(store.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    protected Properties conf() throws Exception {
        Properties env = Defaults.getConfiguration(null);
        env.put("gxos.subjndi.providerurl", store.toURI().toString());
        return env;
    }

    /** Starts the store, or starts it again over the same folder as a new run would. */
    protected GxContext start() throws Exception {
        ContextManager.setContext(null);
        return ContextManager.initialize(conf());
    }
}
