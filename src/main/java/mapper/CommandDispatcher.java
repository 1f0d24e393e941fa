package mapper;

import java.util.Vector;

/*
 * dispatcher for commands
 */
public final class CommandDispatcher {
    private ItemFilter handler;

    /**
     * args must hold at least one element, because the first is dropped. Each remaining argument
     * must be non-empty, since charAt(0) is read. An argument starting with '-' selects the
     * handler.
     */
    public final void dispatch(final MapFrame mapFrame, String[] args) {
        Vector argv = new Vector();
        for (int i = 0; i < args.length; i++)
            argv.add(args[i]);

        argv.remove(0);
        for (int i = 0; i < args.length && argv.size() > 0; i++) {
            // the tokens are consumed from the front, so index 0 holds the next one
            if (((String) argv.get(0)).charAt(0) == '-')
                handler = MapperUtil.createCommand((String) argv.get(0));
            if (handler != null) {
                argv.remove(0);
                handler.execute(mapFrame, argv);
            }
        }
    }
}
