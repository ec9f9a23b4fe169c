/*
 * Wraps one lazily created Well19937c generator that every sampling method shares. Each method
 * builds a new Commons Math distribution bound to that generator and draws one sample, so only the
 * generator's state persists between calls. All the methods are synchronized on the instance, so
 * concurrent callers take turns advancing the shared generator.
 */
package filenet.vw.base.exprcomp;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;
import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.GeometricDistribution;
import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.PoissonDistribution;
import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.apache.commons.math3.distribution.WeibullDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well19937c;

/**
 * <code>Distributions</code> is the default <code>IDistributions</code>: one shared random
 * generator from which every distribution function of the expression language samples.
 * Put the instance under "SimDistributions" in the environment table given to
 * <code>VWCompiledExpr.execute</code>.
 */
public class Distributions implements IDistributions
{
   /** The one instance */
   private static Distributions theInstance = null;

   /** The generator all samples are drawn from */
   private RandomGenerator rng = new Well19937c();

   /**
    * Use <code>getInstance</code>.
    */
   protected Distributions() {
   }

   /**
    * @return The shared <code>Distributions</code> instance.
    */
   public static synchronized Distributions getInstance() {
      // Because getInstance is synchronized, two threads making the first call together cannot
      // create two instances.
      if (theInstance == null)
         theInstance = new Distributions();
      return theInstance;
   }

   public synchronized double random() {
      return rng.nextDouble();
   }

   public synchronized int bernoulli(double probability) {
      // A binomial with a single trial is a Bernoulli draw: it yields 1 with the given probability
      // and 0 otherwise.
      return new BinomialDistribution(rng, 1, probability).sample();
   }

   public synchronized double beta(double shape1, double shape2, double lbound, double ubound) {
      // The beta sample lies in [0, 1] and is stretched linearly onto the bounds; for example, a
      // sample of 0.25 with bounds 10 and 20 gives 10 + 10 * 0.25 = 12.5.
      return lbound + (ubound - lbound) *
         new BetaDistribution(rng, shape1, shape2, BetaDistribution.DEFAULT_INVERSE_ABSOLUTE_ACCURACY).sample();
   }

   public synchronized int binomial(int trials, double probability) {
      return new BinomialDistribution(rng, trials, probability).sample();
   }

   public synchronized double exponential(double mean) {
      return new ExponentialDistribution(rng, mean).sample();
   }

   public synchronized double gamma(double shape, double scale) {
      return new GammaDistribution(rng, shape, scale).sample();
   }

   public synchronized int geometric(double probability) {
      // The Commons Math geometric distribution counts the failures before the first success,
      // starting at 0.
      return new GeometricDistribution(rng, probability).sample();
   }

   public synchronized double lognormal(double mean, double variance) {
      // The library takes the standard deviation of the logarithm, so the variance goes through a
      // square root; a variance of 4 becomes 2.
      return new LogNormalDistribution(rng, mean, Math.sqrt(variance)).sample();
   }

   public synchronized double normal(double mean, double variance) {
      // A variance of 9 is passed as a standard deviation of 3.
      return new NormalDistribution(rng, mean, Math.sqrt(variance)).sample();
   }

   public synchronized int poisson(double mean) {
      // The library's default convergence epsilon and iteration limit are passed explicitly.
      return new PoissonDistribution(rng, mean, PoissonDistribution.DEFAULT_EPSILON,
                                     PoissonDistribution.DEFAULT_MAX_ITERATIONS).sample();
   }

   public synchronized double uniform(double min, double max) {
      return new UniformRealDistribution(rng, min, max).sample();
   }

   public synchronized double weibull(double shape, double scale) {
      return new WeibullDistribution(rng, shape, scale).sample();
   }
}
