// Stand-in for the game client's plug-in framework (not the real client): describes a task of a plug-in.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name() default "";

	/** Higher runs first. */
	int priority() default 0;

	/** When run() returns true, the tasks after it are not run that tick. */
	boolean blocking() default false;

	/** Registered on the EventBus while the plug-in runs. */
	boolean register() default false;
}
