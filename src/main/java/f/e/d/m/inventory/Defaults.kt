/*
 * Empty class whose only member is a companion object named DefaultArguments.
 */
package f.e.d.m.inventory

class Defaults {

    companion object DefaultArguments
}
