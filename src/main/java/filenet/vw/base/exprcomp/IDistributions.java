package filenet.vw.base.exprcomp;

/**
 * <code>IDistributions</code> draws random values for the statistical distribution functions of
 * the expression language (and for <code>random</code>).  The evaluator finds an implementation
 * under "SimDistributions" in the environment table passed to <code>execute</code>.
 */
public interface IDistributions
{
   /** @return a uniformly distributed value in [0, 1). */
   public double random();

   /** @return 1 with the given probability, else 0. */
   public int bernoulli(double probability);

   /** @return a beta(shape1, shape2) distributed value scaled to [lbound, ubound]. */
   public double beta(double shape1, double shape2, double lbound, double ubound);

   /** @return the number of successes in the given number of trials. */
   public int binomial(int trials, double probability);

   /** @return an exponentially distributed value with the given mean. */
   public double exponential(double mean);

   /** @return a gamma distributed value. */
   public double gamma(double shape, double scale);

   /** @return the number of failures before the first success. */
   public int geometric(double probability);

   /** @return a log-normally distributed value whose logarithm has the given mean and variance. */
   public double lognormal(double mean, double variance);

   /** @return a normally distributed value with the given mean and variance. */
   public double normal(double mean, double variance);

   /** @return a Poisson distributed count with the given mean. */
   public int poisson(double mean);

   /** @return a uniformly distributed value in [min, max). */
   public double uniform(double min, double max);

   /** @return a Weibull distributed value. */
   public double weibull(double shape, double scale);
}
