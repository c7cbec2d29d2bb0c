// Stand-in for Firebase Components' ComponentFactory: builds a component from the container.
package components;

public interface InstanceFactory {
    Object create(app.purchases.actions.ComponentLookup container);
}
