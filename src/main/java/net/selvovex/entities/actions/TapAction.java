/*
 * Stateless tap marker; TapRule counts these and requires every action to be exactly this class.
 */
package net.selvovex.entities.actions;

public class TapAction implements SquareAction {
}
